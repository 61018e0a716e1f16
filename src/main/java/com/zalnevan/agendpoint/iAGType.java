/*
 * Holds byte codes for slot value types and the byte sizes of fixed-width types, as constants in
 * one interface with no methods.
 */
package com.zalnevan.agendpoint;

/**
 * Access ENDPOINT.
 * Defines Slot Types Constants.
 */
public interface iAGType
{

/**
	 * Slot Types Constants.
 */
public static final byte
		agString =0,
		agByte =2,
		agShort =3,
		agBool =4,
		agInt =5,
		agFloat =6,
		agDouble =7,
		agDateTime =8,
		agBuffer =9,
		agFrame =10,
		agArray =11,
		agUndefined =12,
		agException =13,
		agFileRef = 14,
		agPointer = 15,
		agLong = 16,
		agEmpty = 17,
		agNull = 18;


/**
 * Byte widths for the fixed-size types; a bool takes 4 bytes and a date-time 12.
 */
public static final int
		agSizeByte =1,
		agSizeShort =2,
		agSizeInt =4,
		agSizeLong =8,
		agSizeBool =4,
		agSizeDateTime =12,
		agSizeFloat =4,
		agSizeDouble =8;
}
