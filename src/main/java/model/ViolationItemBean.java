/*
 * One violation as Gson fills it from the server's records, with all five fields held as text. It
 * is Serializable so it can travel in an Intent to ActivityIllegalDetail.
 */
package model;

import java.io.Serializable;

/** One traffic violation of a car. */
public class ViolationItemBean implements Serializable {
    private String time;
    private String address;
    private String content;
    private String fine;
    private String score;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getFine() {
        return fine;
    }

    public String getScore() {
        return score;
    }
}
