// Stand-in for the host client's database access: the types of the query parameters.
package com.ez.ezdao.api;

public enum EZSourceDataType {
	String, Integer
}
