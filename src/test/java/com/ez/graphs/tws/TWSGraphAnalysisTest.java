package com.ez.graphs.tws;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Checks that the analysis label, "TWS Graph", is the text from the message bundle.
 */
class TWSGraphAnalysisTest {

	@Test
	void labelComesFromTheMessageBundle() {
		assertEquals("TWS Graph", new TWSGraphAnalysis().getLabelType());
	}
}
