/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.dordazo.weiguanjia.bean;

public class Message {
}
