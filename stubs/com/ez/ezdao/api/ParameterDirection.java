// Stand-in for the host client's database access: the direction of a procedure parameter.
package com.ez.ezdao.api;

public enum ParameterDirection {
	Input, Output
}
