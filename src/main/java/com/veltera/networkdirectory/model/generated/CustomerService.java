/*
 * Holds one customer-service contact record: a name, several phone and fax numbers, an email and
 * an optional coordinate pair, each with a plain getter and setter. As an NDItem it offers its
 * name as the list's primary text and no secondary text. It also carries an int distance that
 * setLevenhsteinDistance stores and getLevenhsteinDistance returns unchanged; the class never
 * computes it. toString gives the lower-cased name, and hasLocation reports whether both
 * coordinates are present.
 */
package com.veltera.networkdirectory.model.generated;

import com.veltera.networkdirectory.model.NDItem;

public class CustomerService implements NDItem {

    /**
     * No constructor sets this, so it stays 0 until setLevenhsteinDistance is called.
     */
    private int distance;

    /**
     * Boxed, so it can be null; the no-argument constructor leaves it and every other object field
     * null.
     */
    private Long id;
    private String name;
    private String phone;
    private String phoneExt;
    private String tollFreePhone;
    private String phone2;
    private String phoneAfterHours;
    private String phoneAfterHours2;
    private String phoneAfterHours3;
    private String fax;
    private String tollFreeFax;
    private String fax2;
    private String email;

    /**
     * Each coordinate is boxed and may be null on its own; hasLocation needs both to be set.
     */
    private Double latitude;
    private Double longitude;

    public CustomerService() {
    }

    public CustomerService(Long id) {
        this.id = id;
    }

    /**
     * Fills every field except distance, which keeps its default of 0.
     */
    public CustomerService(Long id, String name, String phone, String phoneExt, String tollFreePhone, String phone2, String phoneAfterHours, String phoneAfterHours2, String phoneAfterHours3, String fax, String tollFreeFax, String fax2, String email, Double latitude, Double longitude) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.phoneExt = phoneExt;
        this.tollFreePhone = tollFreePhone;
        this.phone2 = phone2;
        this.phoneAfterHours = phoneAfterHours;
        this.phoneAfterHours2 = phoneAfterHours2;
        this.phoneAfterHours3 = phoneAfterHours3;
        this.fax = fax;
        this.tollFreeFax = tollFreeFax;
        this.fax2 = fax2;
        this.email = email;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneExt() {
        return phoneExt;
    }

    public void setPhoneExt(String phoneExt) {
        this.phoneExt = phoneExt;
    }

    public String getTollFreePhone() {
        return tollFreePhone;
    }

    public void setTollFreePhone(String tollFreePhone) {
        this.tollFreePhone = tollFreePhone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPhoneAfterHours() {
        return phoneAfterHours;
    }

    public void setPhoneAfterHours(String phoneAfterHours) {
        this.phoneAfterHours = phoneAfterHours;
    }

    public String getPhoneAfterHours2() {
        return phoneAfterHours2;
    }

    public void setPhoneAfterHours2(String phoneAfterHours2) {
        this.phoneAfterHours2 = phoneAfterHours2;
    }

    public String getPhoneAfterHours3() {
        return phoneAfterHours3;
    }

    public void setPhoneAfterHours3(String phoneAfterHours3) {
        this.phoneAfterHours3 = phoneAfterHours3;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getTollFreeFax() {
        return tollFreeFax;
    }

    public void setTollFreeFax(String tollFreeFax) {
        this.tollFreeFax = tollFreeFax;
    }

    public String getFax2() {
        return fax2;
    }

    public void setFax2(String fax2) {
        this.fax2 = fax2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Only null is checked, so a record at latitude 0.0 and longitude 0.0 counts as located, while
     * one with latitude 51.5 and a null longitude does not.
     */
    public boolean hasLocation() {
        return getLatitude() != null && getLongitude() != null;
    }

    /**
     * To show in the list
     */
    @Override
    public String getPrimaryText() {
        return name;
    }

    /**
     * To show second in the list
     */
    @Override
    public String getSecondaryText() {
        // Always null for this type, so any second line shown for it has no text.
        return null;
    }


    @Override
    public String toString() {
        // Lower-cased so that text comparisons on this object ignore case; "" without a name.
        return getPrimaryText() == null ? "" : getPrimaryText().toLowerCase();
    }

    /**
     * Returns the value last passed to setLevenhsteinDistance, or 0 if it was never called.
     */
    @Override
    public int getLevenhsteinDistance() {
        return distance;
    }

    @Override
    public void setLevenhsteinDistance(int distance) {
        this.distance = distance;
    }

}
