/*
 * Finds widgets by walking the control tree depth-first, then picks buttons by their text or by
 * the id a JFace dialog keeps as a button's data, and imitates a click by setting the selection
 * state and firing a Selection event. whenOpen queues the steps on the display before running the
 * action that opens a modal window, so the steps run once that window's event loop dispatches
 * them; a failure in the steps closes the window and is rethrown on the caller after the action
 * returns. The wizard helpers assume the current page's first list holds the available elements
 * and its second the selected ones.
 */
package com.ez.graphs.tws;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Drives SWT dialogs in tests as a person would: clicks buttons, types text, selects list items.
 */
public final class SWTDriver {

	/**
	 * Runs the steps on the dialog window that the action opens, as soon as it is open.
	 * 
	 * @return what the action returned
	 */
	public static <T> T whenOpen(Class<? extends Window> type, Consumer<Window> steps, java.util.function.Supplier<T> action) {
		// Holds what the steps threw, so it can be rethrown after the action returns rather than
		// being lost in the event loop.
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Display display = Display.getDefault();
		// Queued work runs only when the display dispatches events, as the modal loop of the
		// window that the action opens does, so by then the window's shell exists.
		display.asyncExec(() -> {
			Window window = null;
			// When several shells match, the last one wins; when none does, the steps are given
			// null.
			for (Shell shell : display.getShells()) {
				if (type.isInstance(shell.getData())) {
					window = (Window) shell.getData();
				}
			}
			try {
				steps.accept(window);
			} catch (Throwable t) {
				failure.set(t);
				// Closing the window lets a blocking action return instead of waiting on a dialog
				// that the failed steps left open.
				if (window != null) {
					window.close();
				}
			}
		});
		T result = action.get();
		// Errors, assertion failures among them, are rethrown as they are so the test reports the
		// first failure; any other throwable is wrapped.
		if (failure.get() instanceof Error) {
			throw (Error) failure.get();
		} else if (failure.get() != null) {
			throw new IllegalStateException(failure.get());
		}
		return result;
	}

	/**
	 * Depth-first, each parent before its children, and the root itself is included when it
	 * matches.
	 */
	public static List<Widget> widgets(Control root, Class<? extends Widget> type) {
		List<Widget> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(root);
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(widgets(child, type));
			}
		}
		return found;
	}

	public static Button button(Control root, String text) {
		for (Widget widget : widgets(root, Button.class)) {
			// Mnemonic ampersands are removed before comparing, so "&Next >" matches "Next >";
			// null comes back when no button matches.
			if (((Button) widget).getText().replace("&", "").equals(text)) {
				return (Button) widget;
			}
		}
		return null;
	}

	/** Clicks the button: a radio button is selected, its siblings not; a check box toggles. */
	public static void click(Button button) {
		// setSelection on a radio button does not clear the other radio buttons, so every radio
		// sibling in the same parent is cleared first.
		if ((button.getStyle() & SWT.RADIO) != 0) {
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0) {
					((Button) sibling).setSelection(false);
				}
			}
			button.setSelection(true);
		} else if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		// Push buttons get this event too; listeners see the selection already changed.
		button.notifyListeners(SWT.Selection, new Event());
	}

	public static void click(Control root, String text) {
		click(button(root, text));
	}

	public static Button dialogButton(WizardDialog dialog, int id) {
		for (Widget widget : widgets(dialog.getShell(), Button.class)) {
			// JFace dialogs store each button's id as an Integer in its data, so equality with the
			// boxed id finds the button.
			if (Integer.valueOf(id).equals(widget.getData())) {
				return (Button) widget;
			}
		}
		return null;
	}

	public static void next(WizardDialog dialog) {
		// click ignores whether a button is enabled, so this check makes the test fail where a
		// person could not press Next.
		assertTrue(dialogButton(dialog, IDialogConstants.NEXT_ID).isEnabled(), "Next is enabled");
		click(dialogButton(dialog, IDialogConstants.NEXT_ID));
	}

	public static void finish(WizardDialog dialog) {
		assertTrue(dialogButton(dialog, IDialogConstants.FINISH_ID).isEnabled(), "Finish is enabled");
		click(dialogButton(dialog, IDialogConstants.FINISH_ID));
	}

	public static void cancel(WizardDialog dialog) {
		// Unlike next and finish, cancel is pressed without checking that it is enabled.
		click(dialogButton(dialog, IDialogConstants.CANCEL_ID));
	}

	/** @return the lists of the current page: the available elements, then the selected ones */
	public static List<org.eclipse.swt.widgets.List> lists(WizardDialog dialog) {
		List<org.eclipse.swt.widgets.List> lists = new ArrayList<>();
		// Lists come in tree order; available and selected depend on index 0 being the available
		// list and index 1 the selected one.
		for (Widget widget : widgets(dialog.getCurrentPage().getControl(), org.eclipse.swt.widgets.List.class)) {
			lists.add((org.eclipse.swt.widgets.List) widget);
		}
		return lists;
	}

	public static List<String> available(WizardDialog dialog) {
		return Arrays.asList(lists(dialog).get(0).getItems());
	}

	public static List<String> selected(WizardDialog dialog) {
		return Arrays.asList(lists(dialog).get(1).getItems());
	}

	/** Selects these available elements and adds them. */
	public static void add(WizardDialog dialog, String... names) {
		org.eclipse.swt.widgets.List available = lists(dialog).get(0);
		// Clears any earlier selection so that only the named items are added.
		available.deselectAll();
		for (String name : names) {
			available.select(available.indexOf(name));
		}
		// The page's add button is found by its text.
		click(dialog.getCurrentPage().getControl(), "Add >");
	}
}
