// Stand-in for the host client's database access: how a project is locked while it is read.
package com.ez.ezsource.connection;

public enum LockType {
	Shared, Exclusive
}
