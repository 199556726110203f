/*
 * Stores one contact's fields and builds the list text from them. The primary text joins first
 * name and surname in the order chosen by sortByFirstName, and the secondary text is the title.
 * The order flag and the search distance live only in memory and are not set by the constructor.
 */
package com.veltera.networkdirectory.model.generated;

import com.veltera.networkdirectory.model.NDItem;

/**
 * A contact person; the list shows the name in the order set by sortByFirstName, and the title
 * under it.
 */
public class Person implements NDItem {

    private int distance;
    /**
     * Defaults to false, so the surname comes first until sortByFirstName(true) is called.
     */
    private boolean sortByFirstName;

    private Long id;
    private String firstName;
    private String sureName;
    private String email;
    private String phone;
    private String mobilePhone;
    private String title;

    public Person() {
    }

    public Person(Long id, String firstName, String sureName, String email, String phone, String mobilePhone, String title) {
        this.id = id;
        this.firstName = firstName;
        this.sureName = sureName;
        this.email = email;
        this.phone = phone;
        this.mobilePhone = mobilePhone;
        this.title = title;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSureName() {
        return sureName;
    }

    public void setSureName(String sureName) {
        this.sureName = sureName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * true: "First Surname"; false: "Surname First".
     */
    public void sortByFirstName(boolean sortByFirstName) {
        this.sortByFirstName = sortByFirstName;
    }

    /** To show in the list; a missing part is left out. */
    @Override
    public String getPrimaryText() {
        // The flag only swaps which name is first; both parts are handled the same way below.
        String first = sortByFirstName ? firstName : sureName;
        String second = sortByFirstName ? sureName : firstName;
        // When the first part is null or empty, only the second part is shown, or "" when that is
        // null too.
        if (first == null || first.length() == 0) {
            return second == null ? "" : second;
        }
        // Example with the flag true: first name "Ann" and surname "Lee" give "Ann Lee"; an empty
        // surname gives "Ann".
        return second == null || second.length() == 0 ? first : first + " " + second;
    }

    /** To show second in the list */
    @Override
    public String getSecondaryText() {
        // Returned as stored, so this is null when the person has no title.
        return title;
    }

    @Override
    public int getLevenhsteinDistance() {
        return distance;
    }

    @Override
    public void setLevenhsteinDistance(int distance) {
        this.distance = distance;
    }

}
