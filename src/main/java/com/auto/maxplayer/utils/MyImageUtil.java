package com.auto.maxplayer.utils;

/**
 * The image helper that the app holds; no screen calls a member of it yet.
 */
public class MyImageUtil {
}
