package br.com.velrerix.models;

/**
 * The church organisation the user belongs to: its name, push-notification app id and bonus page.
 */
public class Subgroup {
    private Long id;
    private String name;
    private String onesignalAppId;
    private String bonusUrl;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOnesignalAppId() {
        return onesignalAppId;
    }

    public String getBonusUrl() {
        return bonusUrl;
    }
}
