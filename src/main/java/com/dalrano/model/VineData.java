/*
 * Serializable holder for one Vine URL string, read and written through a plain getter and setter.
 */
package com.dalrano.model;

import java.io.Serializable;

public class VineData implements Serializable{
   private static final long serialVersionUID = 1L;

   private String vine_url;
   
   public String getVine_url() {
      return vine_url;
   }
   public void setVine_url(String vine_url) {
      this.vine_url = vine_url;
   }
}
