/*
 * Error codes whose toString yields the bare number, e.g. CODE gives "10004".
 */
package utils;

public enum ErrorCode {
	API				(10001),
	CHEAT			(10002),
	UPDATE			(10003),
	CODE			(10004);
	
	private int code;
	
	private ErrorCode(int code){
		this.code = code;
	}
	
	public String toString(){
		return "" + code;
	}
}
