/*
 * Doctor profile held in memory and in a local table: number, name, registration identity, head
 * portrait, hospital number, status, invitation code, department and three remarks fields, all
 * stored as strings. The class only stores and returns these values. Any checks on their contents
 * happen in the code that fills or reads them.
 */
package com.ixtero.c_cyk.model;

/**
 * 医生信息（缓存在 GlobalObject 和本地表 t_doctor_app 中）
 */
public class DoctorInfo {
    /**
     * Capitalised field name; mappers that go by field name must match "No" exactly, not "no".
     */
    private String No;
    private String name;
    /**
     * Spelled registeredIidentity in both the field and its accessors; callers and serialisers
     * must keep that exact spelling.
     */
    private String registeredIidentity;
    private String headPortrait;
    private String hospitalNo;
    /**
     * Status kept as text; this class defines no allowed values.
     */
    private String statue;
    /**
     * Spelled invitatioCode; the accessor names repeat that spelling.
     */
    private String invitatioCode;
    private String department;
    /**
     * remarks1 to remarks3 are generic strings that this class passes through unchanged.
     */
    private String remarks1;
    private String remarks2;
    private String remarks3;

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegisteredIidentity() {
        return registeredIidentity;
    }

    public void setRegisteredIidentity(String registeredIidentity) {
        this.registeredIidentity = registeredIidentity;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getHospitalNo() {
        return hospitalNo;
    }

    public void setHospitalNo(String hospitalNo) {
        this.hospitalNo = hospitalNo;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getInvitatioCode() {
        return invitatioCode;
    }

    public void setInvitatioCode(String invitatioCode) {
        this.invitatioCode = invitatioCode;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getRemarks1() {
        return remarks1;
    }

    public void setRemarks1(String remarks1) {
        this.remarks1 = remarks1;
    }

    public String getRemarks2() {
        return remarks2;
    }

    public void setRemarks2(String remarks2) {
        this.remarks2 = remarks2;
    }

    public String getRemarks3() {
        return remarks3;
    }

    public void setRemarks3(String remarks3) {
        this.remarks3 = remarks3;
    }
}
