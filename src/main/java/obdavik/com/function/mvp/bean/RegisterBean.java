/*
 * Holds the account fields returned after registration as private strings; the class has no
 * methods or accessors of its own.
 */
package obdavik.com.function.mvp.bean;

/**
 * 注册成功后服务器返回的账号信息（律师另有证号、服务领域、事务所）
 */
public class RegisterBean {
    private String id;
    private String role;
    private String name;
    private String region;
    private String address;
    private String phone;
    private String email;
    private String lawyerCardNum;
    private String serviceField;
    private String lawyerOffice;

}
