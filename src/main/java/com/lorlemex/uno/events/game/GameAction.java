/*
 * Maps an integer code to a drawable resource id at construction and can also record a uid. The
 * code and its resolved drawable are stored together, so a consumer can show the image without
 * repeating the mapping.
 */
package com.lorlemex.uno.events.game;

import android.support.annotation.DrawableRes;

import com.lorlemex.uno.R;

public class GameAction {
    public int code;
    @DrawableRes
    public int res;
    public long uid;

    public GameAction(int code) {
        this.code = code;
        // Codes 1 through 12 each select the smile drawable with the same number; any other code,
        // such as 0 or 13, falls back to smile_1.
        switch (code) {
            case 1:
                res = R.drawable.smile_1;
                break;
            case 2:
                res = R.drawable.smile_2;
                break;
            case 3:
                res = R.drawable.smile_3;
                break;
            case 4:
                res = R.drawable.smile_4;
                break;
            case 5:
                res = R.drawable.smile_5;
                break;
            case 6:
                res = R.drawable.smile_6;
                break;
            case 7:
                res = R.drawable.smile_7;
                break;
            case 8:
                res = R.drawable.smile_8;
                break;
            case 9:
                res = R.drawable.smile_9;
                break;
            case 10:
                res = R.drawable.smile_10;
                break;
            case 11:
                res = R.drawable.smile_11;
                break;
            case 12:
                res = R.drawable.smile_12;
                break;
            default:
                res = R.drawable.smile_1;
        }
    }

    public GameAction(int code, long uid) {
        // Delegates to the one-argument constructor first, so res is resolved before uid is set.
        this(code);
        this.uid = uid;
    }
}
