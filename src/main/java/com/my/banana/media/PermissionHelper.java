package com.my.banana.media;

/** A screen that asks for permissions through MediaHelper. */
public interface PermissionHelper {
}
