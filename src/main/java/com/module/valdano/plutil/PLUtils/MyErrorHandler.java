/*
 * Holds int status constants, 0 for OK and 1 to 3 for error kinds; main is empty.
 */
package com.module.valdano.plutil.PLUtils;

public class MyErrorHandler {

	public static final int	OK = 0;
	public static final int	ERROR_CONEXION = 1;
	public static final int	ERROR_JSON = 2;
	public static final int	ERROR_FOTO = 3;
	
	public static void main(String[] args) {
		
	}

}
