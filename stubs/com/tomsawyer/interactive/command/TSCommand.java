// Stand-in for the Tom Sawyer graph library: a command on the graph.
package com.tomsawyer.interactive.command;

public abstract class TSCommand {

	public abstract void execute();
}
