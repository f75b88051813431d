package com.my.banana.bl.bizinterface.model;

/** One OAID result of the device-id history. */
public class PersonalInfo {
    public String time;
    public String content;
    public String timestamp;
}
