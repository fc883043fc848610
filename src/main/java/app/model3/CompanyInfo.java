/*
 * Holds a company's name and its contact and postal details as eight plain strings with matching
 * getters and setters; nothing validates or formats them.
 */
package app.model3;

/**
 * Unlike AccountProfile it does not implement Serializable. It has only the default constructor,
 * so every field is null until its setter runs.
 */
public class CompanyInfo {
    private String company;
    private String fax;
    private String website;
    private String contactName;
    private String mobile;
    private String email;
    /**
     * Kept as a String, so a zip code with leading zeros, such as 01234, keeps them exactly as
     * given.
     */
    private String zipCode;
    private String address;

    public String getCompany() {
        return company;
    }

    public String getFax() {
        return fax;
    }

    public String getWebsite() {
        return website;
    }

    public String getContactName() {
        return contactName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getAddress() {
        return address;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
