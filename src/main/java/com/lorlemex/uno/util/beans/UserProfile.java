/*
 * Holds the signed-in user's profile as filled from the server's sign-in reply. BeanStoreManager
 * treats an id of 0 as no profile.
 */
package com.lorlemex.uno.util.beans;

import com.mirator.utils.beans.BaseUserProfile;

public class UserProfile extends BaseUserProfile {
    public String gender;
    public String token;
    public long currency1;
    public long currency2;
    public boolean premium;
    public long games_all;
    public long games_profit;
}
