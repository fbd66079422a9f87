/*
 * Keeps one shared set of string values in the Android Application object, so every activity or
 * fragment that reaches it through its context reads and writes the same copy for as long as the
 * process lives. Each value is a private String with a matching set_/get_ pair and nothing else.
 * Setters store the argument exactly as passed, with no checks or trimming, and getters return it
 * unchanged, so a null that is set comes back later as null. Nothing here is written to storage,
 * so the values are lost once the process is killed.
 */
package com.example.quickn;

import android.app.Application;

public class MyApp extends Application
{
    /**
     * Every field starts as the empty string instead of null, so a getter called before its setter
     * returns "" and callers can test it with isEmpty() without a null check. No field is volatile
     * and no accessor is synchronized, so a value written on one thread is only guaranteed visible
     * on another if the callers synchronize.
     */
    private String  m_bran_cd = "";
    private String  m_F_CUST_CD = "";
    private String  m_F_CUST_GB = "";
    private String  m_F_CUST_ID = "";
    private String  m_F_CUST_PWD = "";
    private String  m_F_CUST_COMPNM = "";
    private String  m_F_CUST_CLASS = "";
    private String  m_F_CUST_PRS = "";
    private String  m_F_CUST_DEPT = "";
    private String  m_F_CUST_TELNO = "";
    private String  m_F_CUST_HPNO = "";
    private String  m_F_CUST_ADDRDONG = "";
    private String  m_F_CUST_ADDRDONGNM = "";
    private String  m_F_CUST_ADDR = "";
    private String  m_F_PAY_GBN = "";
    private String  m_F_CUST_EMAIL = "";
    private String  m_F_SEQ = "";
    private String  m_F_CUST_BANKCD = "";
    private String  m_F_CUST_BANKNM = "";
    private String  m_F_CUST_DEPNO = "";
    private String  m_F_CUST_DEPNO_NAME = "";
    private String  m_f_bankseq = "";
    private String  m_F_CUST_BUNGI = "";
    private String  m_F_CUST_AMT = "";
    /**
     * The plain and the 1-suffixed fields are independent: setting one never changes its partner,
     * so each must be set on its own.
     */
    private String  m_F_CUST_DEPNO1 = "";
    private String  m_F_CUST_DEPNO_NAME1 = "";
    private String  m_F_CUST_AUTH = "";
    private String  m_F_CHK1 = "";
    private String  m_F_CHK2 = "";
    private String  m_F_CHK3 = "";
    private String  m_F_CUST_ADDR_DETAIL = "";
    private String  m_F_CUST_ADDRDONGNM1 = "";
    /**
     * The four time fields are separate values; none is derived from another, and each stays ""
     * until its own setter runs.
     */
    private String  m_F_INTERNETRSV_TIME = "";
    private String  m_F_INTERNETEND_TIME = "";
    private String  m_F_INTERNETRSV_TIME1 = "";
    private String  m_F_INTERNETEND_TIME1 = "";
    private String m_version = "";
    private String m_F_CUST_CARGB = "";
    private String p_addr = "";

    /**
     * The platform creates this object before any activity when it is named as the application
     * class in the manifest, as the comment below notes. It only calls the superclass, so every
     * field keeps its "" default until some screen calls a setter.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();   //AndroidManifest.xml에 기입한 name값의 클래스 onCrate
    }

    /**
     * Android calls onTerminate only in emulated process environments and not on production
     * devices, so no step that clears or saves these values can rely on running here.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Like every setter in this class, this replaces the previous value outright; when two screens
     * write the same field, the later call wins and the earlier value is gone.
     */
    public void set_p_addr(String input) { p_addr = input; }
    public String get_p_addr() {
        return p_addr;
    }


    public void set_m_F_CUST_CARGB(String input) { m_F_CUST_CARGB = input; }
    public String get_m_F_CUST_CARGB() {
        return m_F_CUST_CARGB;
    }

    public void set_m_version(String input) { m_version = input; }
    public String get_m_version() {
        return m_version;
    }

    public void set_m_F_INTERNETEND_TIME1(String input) { m_F_INTERNETEND_TIME1 = input; }
    public String get_m_F_INTERNETEND_TIME1() {
        return m_F_INTERNETEND_TIME1;
    }

    public void set_m_F_INTERNETRSV_TIME1(String input) { m_F_INTERNETRSV_TIME1 = input; }
    public String get_m_F_INTERNETRSV_TIME1() {
        return m_F_INTERNETRSV_TIME1;
    }

    public void set_m_F_INTERNETEND_TIME(String input) { m_F_INTERNETEND_TIME = input; }
    public String get_m_F_INTERNETEND_TIME() {
        return m_F_INTERNETEND_TIME;
    }

    public void set_m_F_INTERNETRSV_TIME(String input) { m_F_INTERNETRSV_TIME = input; }
    public String get_m_F_INTERNETRSV_TIME() {
        return m_F_INTERNETRSV_TIME;
    }

    public void set_m_F_CUST_ADDRDONGNM1(String input) { m_F_CUST_ADDRDONGNM1 = input; }
    public String get_m_F_CUST_ADDRDONGNM1() {
        return m_F_CUST_ADDRDONGNM1;
    }

    public void set_m_F_CUST_ADDR_DETAIL(String input) { m_F_CUST_ADDR_DETAIL = input; }
    public String get_m_F_CUST_ADDR_DETAIL() { return m_F_CUST_ADDR_DETAIL; }

    public void set_m_F_CHK3(String input) { m_F_CHK3 = input; }
    public String get_m_F_CHK3() {
        return m_F_CHK3;
    }

    public void set_m_F_CHK2(String input) { m_F_CHK2 = input; }
    public String get_m_F_CHK2() {
        return m_F_CHK2;
    }

    public void set_m_F_CHK1(String input) { m_F_CHK1 = input; }
    public String get_m_F_CHK1() {
        return m_F_CHK1;
    }

    public void set_m_F_CUST_AUTH(String input) { m_F_CUST_AUTH = input; }
    public String get_m_F_CUST_AUTH() {
        return m_F_CUST_AUTH;
    }

    public void set_m_F_CUST_DEPNO_NAME1(String input) { m_F_CUST_DEPNO_NAME1 = input; }
    public String get_m_F_CUST_DEPNO_NAME1() {
        return m_F_CUST_DEPNO_NAME1;
    }

    public void set_m_F_CUST_DEPNO1(String input) { m_F_CUST_DEPNO1 = input; }
    public String get_m_F_CUST_DEPNO1() {
        return m_F_CUST_DEPNO1;
    }

    /**
     * The amount is kept as text like every other field, so any arithmetic needs the caller to
     * parse it; Integer.parseInt on "" or on non-numeric text throws NumberFormatException.
     */
    public void set_m_F_CUST_AMT(String input) { m_F_CUST_AMT = input; }
    public String get_m_F_CUST_AMT() {
        return m_F_CUST_AMT;
    }

    public void set_m_F_CUST_BUNGI(String input) { m_F_CUST_BUNGI = input; }
    public String get_m_F_CUST_BUNGI() {
        return m_F_CUST_BUNGI;
    }

    public void set_m_f_bankseq(String input) { m_f_bankseq = input; }
    public String get_m_f_bankseq() {
        return m_f_bankseq;
    }

    public void set_m_F_CUST_DEPNO_NAME(String input) { m_F_CUST_DEPNO_NAME = input; }
    public String get_m_F_CUST_DEPNO_NAME() {
        return m_F_CUST_DEPNO_NAME;
    }

    public void set_m_F_CUST_DEPNO(String input) { m_F_CUST_DEPNO = input; }
    public String get_m_F_CUST_DEPNO() {
        return m_F_CUST_DEPNO;
    }

    public void set_m_F_CUST_BANKNM(String input) { m_F_CUST_BANKNM = input; }
    public String get_m_F_CUST_BANKNM() {
        return m_F_CUST_BANKNM;
    }

    public void set_m_F_CUST_BANKCD(String input) { m_F_CUST_BANKCD = input; }
    public String get_m_F_CUST_BANKCD() {
        return m_F_CUST_BANKCD;
    }

    public void set_m_F_SEQ(String input) { m_F_SEQ = input; }
    public String get_m_F_SEQ() {
        return m_F_SEQ;
    }

    public void set_m_F_CUST_EMAIL(String input) { m_F_CUST_EMAIL = input; }
    public String get_m_F_CUST_EMAIL() {
        return m_F_CUST_EMAIL;
    }

    public void set_m_F_PAY_GBN(String input) { m_F_PAY_GBN = input; }
    public String get_m_F_PAY_GBN() {
        return m_F_PAY_GBN;
    }

    public void set_m_F_CUST_ADDR(String input) { m_F_CUST_ADDR = input; }
    public String get_m_F_CUST_ADDR() {
        return m_F_CUST_ADDR;
    }

    public void set_m_F_CUST_ADDRDONGNM(String input) { m_F_CUST_ADDRDONGNM = input; }
    public String get_m_F_CUST_ADDRDONGNM() {
        return m_F_CUST_ADDRDONGNM;
    }

    public void set_m_F_CUST_ADDRDONG(String input) { m_F_CUST_ADDRDONG = input; }
    public String get_m_F_CUST_ADDRDONG() {
        return m_F_CUST_ADDRDONG;
    }

    public void set_m_F_CUST_HPNO(String input) { m_F_CUST_HPNO = input; }
    public String get_m_F_CUST_HPNO() {
        return m_F_CUST_HPNO;
    }

    public void set_m_F_CUST_TELNO(String input) { m_F_CUST_TELNO = input; }
    public String get_m_F_CUST_TELNO() {
        return m_F_CUST_TELNO;
    }

    public void set_m_F_CUST_DEPT(String input) { m_F_CUST_DEPT = input; }
    public String get_m_F_CUST_DEPT() {
        return m_F_CUST_DEPT;
    }

    public void set_m_F_CUST_PRS(String input) { m_F_CUST_PRS = input; }
    public String get_m_F_CUST_PRS() {
        return m_F_CUST_PRS;
    }

    public void set_m_F_CUST_CLASS(String input) { m_F_CUST_CLASS = input; }
    public String get_m_F_CUST_CLASS() {
        return m_F_CUST_CLASS;
    }

    public void set_m_F_CUST_COMPNM(String input) { m_F_CUST_COMPNM = input; }
    public String get_m_F_CUST_COMPNM() {
        return m_F_CUST_COMPNM;
    }

    public void set_m_F_CUST_PWD(String input) { m_F_CUST_PWD = input; }
    public String get_m_F_CUST_PWD() {
        return m_F_CUST_PWD;
    }

    public void set_m_F_CUST_ID(String input) { m_F_CUST_ID = input; }
    public String get_m_F_CUST_ID() {
        return m_F_CUST_ID;
    }

    public void set_m_F_CUST_GB(String input) { m_F_CUST_GB = input; }
    public String get_m_F_CUST_GB() {
        return m_F_CUST_GB;
    }

    public void set_m_bran_cd(String input) { m_bran_cd = input; }
    public String get_m_bran_cd() {
        return m_bran_cd;
    }

    public void set_m_F_CUST_CD(String input) { m_F_CUST_CD = input; }
    /**
     * Returns "" until set_m_F_CUST_CD is called, or null if null was passed to that setter.
     */
    public String get_m_F_CUST_CD() { return m_F_CUST_CD; }
}
