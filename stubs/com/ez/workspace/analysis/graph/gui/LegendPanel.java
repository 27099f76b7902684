// Stand-in for the host client's framework: the legend of a graph view, an image and a label per entry.
package com.ez.workspace.analysis.graph.gui;

import com.ez.common.ui.ImageDescriptorProvider;
import com.ez.workspace.analysis.graph.model.GraphFilterInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LegendPanel extends Composite {

	private ImageDescriptorProvider imageDescriptorProvider;

	public LegendPanel(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
	}

	public void setImageDescriptorProvider(ImageDescriptorProvider imageDescriptorProvider) {
		this.imageDescriptorProvider = imageDescriptorProvider;
	}

	public void setFilters(GraphFilterInfo filters) {
		// the stand-in's graph view has no filters
	}

	public void placeLegendEntry(String imagePath, String label) {
		Label imageLabel = new Label(this, SWT.NONE);
		if (imagePath != null && imageDescriptorProvider != null) {
			Image image = imageDescriptorProvider.getImageDescriptor(imagePath).createImage();
			imageLabel.setImage(image);
			imageLabel.addDisposeListener(e -> image.dispose());
		}
		new Label(this, SWT.NONE).setText(label);
	}
}
