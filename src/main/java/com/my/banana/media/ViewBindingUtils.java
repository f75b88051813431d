package com.my.banana.media;

/** A screen whose views are bound by its _ViewBinding class. */
public interface ViewBindingUtils {
}
