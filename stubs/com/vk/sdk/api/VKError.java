package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's error: the reason the sign-in failed.
 */
public class VKError {
    public String errorMessage;

    public VKError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "VKError (" + errorMessage + ")";
    }
}
