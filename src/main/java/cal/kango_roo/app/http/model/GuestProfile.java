/*
 * Serializable form data for a guest profile: contact, name, sex, birthday as text and as an
 * array, prefecture, address and phone.
 */
package cal.kango_roo.app.http.model;

import java.io.Serializable;

public class GuestProfile implements Serializable {
    public String mailAddr;
    public String password;
    public String password2;
    public String occupation;
    public String lastName;
    public String firstName;

    public int sex;

    public String birthday;
    public Integer[] birthdayArray;

    public int prefecture;
    /**
     * Starts at -1, while prefecture and sex default to 0.
     */
    public int prefecturePos = -1;

    public String address1;
    public String address2;

    public String tel;
}
