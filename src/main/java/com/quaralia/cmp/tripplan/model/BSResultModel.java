/*
 * Carries a request outcome: a success flag and a message, empty on success.
 */
package com.quaralia.cmp.tripplan.model;

public class BSResultModel {
	 public boolean result;
	 public String message="";
	 public BSResultModel(boolean result,String message){
		 this.result=result;
		 this.message=message;
	 }
}
