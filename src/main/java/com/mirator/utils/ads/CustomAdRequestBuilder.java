/*
 * Builds the AdMob ad request the app uses, registering the emulator and a fixed list of device
 * ids as test devices so those devices get test ads.
 */
package com.mirator.utils.ads;

import com.google.android.gms.ads.AdRequest;

public class CustomAdRequestBuilder {

    public static AdRequest build() {
        // Each call returns a new request; to add or drop a test device, edit this chain before
        // build().
        return new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR) //for emulator
                .addTestDevice("B987CE890ED6EA8A3AD63520700BA81A")
                .addTestDevice("D01F2CEDB9AFCABD1AE220B1F77F8344")
                .addTestDevice("B2AC142DF2CF7586BEA54FF1F0E93104")
                .addTestDevice("3C6CB59EA3AAB08AED57741E3F7BDCC7")
                .addTestDevice("B0B83479D49E93799A37AE5B6B00CDC1")
                .addTestDevice("CA06C96E2DE41B5E3F92A4FA798EA6E8")
                .addTestDevice("DB8B21694C85887661CFF4E448EDB4F4")
                .addTestDevice("D6B4E33EF57B47BAFF1D949B574B7297")
                .addTestDevice("F6044E2EDB8A0C4C32C64580A4BF8700")
                .addTestDevice("C15AE5820881FEB087E9E494FB6690BB")
                .build();
    }
}
