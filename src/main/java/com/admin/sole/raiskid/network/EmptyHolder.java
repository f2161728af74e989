/*
 * Declares an empty public class with no fields or methods.
 */
package com.admin.sole.raiskid.network;

public class EmptyHolder{
	
}
