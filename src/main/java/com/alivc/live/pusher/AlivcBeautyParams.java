package com.alivc.live.pusher;

/** Beauty levels handed to the pusher. */
public class AlivcBeautyParams {
    public int beautyWhite;
    public int beautyBuffing;
    public int beautyRuddy;
    public int beautyCheekPink;
    public int beautySlimFace;
    public int beautyShortenFace;
    public int beautyBigEye;
}
