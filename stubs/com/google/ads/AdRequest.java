/*
 * Stand-in for the ad service's request (its SDK is not served): carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
