/*
 * Wraps two strings from the server, a date and a date-time, behind plain getters and setters with
 * no parsing or checks.
 */
package com.seldetia.application.bean;

public class ServerTime {
    private String ServerDate;
    private String DateTime;

    public String getServerDate() {
        return ServerDate;
    }

    public void setServerDate(String ServerDate) {
        this.ServerDate = ServerDate;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }
}
