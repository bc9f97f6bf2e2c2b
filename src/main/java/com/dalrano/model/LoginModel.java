/*
 * Holds one Vine log-in (id, password, session id and a keep flag); AccountTest shows
 * Common.setLoginData storing the session id and the keep flag but no value equal to the password.
 */
package com.dalrano.model;

/**
 * Vine log-in data kept by Common in the "login_data" preferences.
 */
public class LoginModel {
   private String id;
   private String password;
   private String sessionid;
   private boolean saveDataFlag;

   public String getId() {
      return id;
   }
   public void setId(String id) {
      this.id = id;
   }
   public String getPassword() {
      return password;
   }
   public void setPassword(String password) {
      this.password = password;
   }
   public String getSessionid() {
      return sessionid;
   }
   public void setSessionid(String sessionid) {
      this.sessionid = sessionid;
   }
   public boolean isSaveDataFlag() {
      return saveDataFlag;
   }
   public void setSaveDataFlag(boolean saveDataFlag) {
      this.saveDataFlag = saveDataFlag;
   }
}
