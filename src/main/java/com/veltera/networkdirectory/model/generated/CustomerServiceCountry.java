/*
 * Pairs one customer-service id with one country id, both held as boxed values with getters and
 * setters. As an NDItem it returns fixed list texts and a null id, and it keeps a distance that is
 * only stored and read back.
 */
package com.veltera.networkdirectory.model.generated;

import com.veltera.networkdirectory.model.NDItem;

public class CustomerServiceCountry implements NDItem {

    private int distance;

    /**
     * Both ids are null after the no-argument constructor; only the two-argument constructor or
     * the setters fill them.
     */
    private Long customerServiceId;
    private Long countryId;

    public CustomerServiceCountry() {
    }

    public CustomerServiceCountry(Long customerServiceId, Long countryId) {
        this.customerServiceId = customerServiceId;
        this.countryId = countryId;
    }

    public Long getCustomerServiceId() {
        return customerServiceId;
    }

    public void setCustomerServiceId(Long customerServiceId) {
        this.customerServiceId = customerServiceId;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    /** To show in the list */
    @Override
    public String getPrimaryText() {
        return "TODO";
    }

    /** To show second in the list */
    @Override
    public String getSecondaryText() {
        return "TODO";
    }

    /**
     * Always null, since the pairing has no id field; the two ids above are the only identifiers
     * it holds.
     */
    @Override
    public Long getId() {
        return null;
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
