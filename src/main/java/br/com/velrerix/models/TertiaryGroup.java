package br.com.velrerix.models;

/**
 * The user's church (tertiary group) with what the app reads of its configuration: whether the app
 * is active for it, its currency and its web pages.
 */
public class TertiaryGroup {
    private Long id;
    private String name;
    private String email;
    private String logo;
    private boolean isAppActive;
    private String currency;
    private String websiteUrl;
    private String bonusUrl;
    private String privacyPolicyUrl;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isAppActive() {
        return isAppActive;
    }

    public String getCurrency() {
        return currency;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getBonusUrl() {
        return bonusUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
