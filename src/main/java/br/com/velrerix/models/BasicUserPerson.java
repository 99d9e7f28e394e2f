/*
 * Holds the user's identity, contacts, profile state and church links. None of its fields has an
 * initializer, so any the backend leaves out stays null, or false for cellLeader. Only photo,
 * memberResourceUri, wasUserValidated and progress have setters, so the app can change these in
 * place.
 */
package br.com.velrerix.models;

/**
 * The signed-in user as the backend sends it and the session keeps it.
 */
public class BasicUserPerson {
    /**
     * A boxed Long, so it can be null. UpdateUserUseCase compares it to tell whether the same user
     * is still signed in.
     */
    private Long id;
    private String fullName;
    private String email;
    private String mobilePhone;
    private String phone;
    private String cpf;
    private String birthday;
    private String photo;
    private String memberResourceUri;
    private Boolean wasUserValidated;
    private Float progress;
    /** The profile fields under review; refused_fields are those the church refused. */
    private Pendencies pendencies;
    /**
     * A primitive, so a missing value reads as false, unlike the nullable wasUserValidated.
     */
    private boolean cellLeader;
    private Subgroup subgroup;
    private TertiaryGroup tertiaryGroup;
    /** The kind of user (member, visitor...), by id. */
    private Group group;

    public Long getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getCpf() {
        return cpf;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMemberResourceUri() {
        return memberResourceUri;
    }

    /**
     * UnlinkUserUseCase sets this to the URI the server answers, then stores the user back in the
     * session.
     */
    public void setMemberResourceUri(String memberResourceUri) {
        this.memberResourceUri = memberResourceUri;
    }

    public Boolean getWasUserValidated() {
        return wasUserValidated;
    }

    public void setWasUserValidated(Boolean wasUserValidated) {
        this.wasUserValidated = wasUserValidated;
    }

    /** Share of the profile filled in, from 0 to 1. */
    public Float getProgress() {
        return progress;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public Pendencies getPendencies() {
        return pendencies;
    }

    public static class Pendencies {
        /**
         * Public and named as in the JSON, so callers read it directly; it is null when the
         * backend sends no list.
         */
        public java.util.List<String> refused_fields;
    }

    public boolean isCellLeader() {
        return cellLeader;
    }

    public Subgroup getSubgroup() {
        return subgroup;
    }

    public TertiaryGroup getTertiaryGroup() {
        return tertiaryGroup;
    }

    public Group getGroup() {
        return group;
    }

    public static class Group {
        /**
         * An Integer, so a group without an id gives null.
         */
        private Integer id;

        public Integer getId() {
            return id;
        }
    }
}
