package com.talretor.hb.bakapp.bean;

import java.io.Serializable;

/**
 * @description 用户信息
 *
 */
public final class PersonInfo implements Serializable {

  /**
   * Every field may be null until its setter runs; no format is checked.
   */
  private String address; //通讯地址

  private String company; //公司名称

  private String email; //电子邮件

  private String name; //名字

  private String phone; //电话

  public final String getAddress() {
    return address;
  }

  public final void setAddress(String address) {
    this.address = address;
  }

  public final String getCompany() {
    return company;
  }

  public final void setCompany(String company) {
    this.company = company;
  }

  public final String getEmail() {
    return email;
  }

  public final void setEmail(String email) {
    this.email = email;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getPhone() {
    return phone;
  }

  public final void setPhone(String phone) {
    this.phone = phone;
  }

  // The banner (BannerRequest) and the share screen use these names: title and url are what
  // HBInnerWebView shares (phone, address), the picture is kept as company.
  public final void setTitle(String title) {
    setPhone(title);
  }

  public final void setActTitle(String actTitle) {
    setName(actTitle);
  }

  public final String getActTitle() {
    return getName();
  }

  public final void setUrl(String url) {
    setAddress(url);
  }

  public final String getActivity() {
    return getAddress();
  }

  public final void setImageUrl(String imageUrl) {
    setCompany(imageUrl);
  }
}
