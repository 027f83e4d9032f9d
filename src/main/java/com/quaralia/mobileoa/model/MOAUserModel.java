/*
 * Holds one contact-directory person record as public String fields, covering identifiers
 * (UserGuid, LoginID, OUGuid), names, phone numbers, email and postal details. It has no logic,
 * defaults or validation, so any field left unset is null.
 */
package com.quaralia.mobileoa.model;

/**
 * MOA通讯录人员列表实体
 */
public class MOAUserModel {

    public String SequenceId;

    public String UserGuid;

    public String PhotoUrl;

    public String DisplayName;

    public String TelephoneOffice;

    public String Mobile;

    public String NamePYShou;

    public String Title;

    public String LoginID;

    public String Email;
    public String QQNumber;
    public String Fax;

    public String Sex;

    public String Description;

    //备注
    public String Mark;

    public String ShortMobile;

    public String NTXExtNumber;


    public String TelephoneHome;

    public String PostalAddress;

    public String OrderNumber;

    public String PostalCode;

    public String OUGuid;
}
