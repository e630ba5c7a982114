/*
 * Builds an error record stamped at creation and marked LEGIT by default, with content taken
 * either from a given string or from a throwable's stack traces. appendTo files the record under
 * the flush batch's node with the given id, reusing the first match and adding a new node when
 * none exists.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashReport extends ErrorBase implements Reportable {
	public CrashReport() {
		super();
		setTimestamp(System.currentTimeMillis());
		setOrigin(ErrorOrigin.LEGIT);
	}

	public CrashReport(String payload) {
		this();
		setContent(payload);
	}

	public CrashReport(Throwable detail) {
		this();
		setContent(stackTraceToString(detail));
	}

	public CrashReport setLegit(boolean legit) {
		// Chainable: false switches the origin to ALIEN, true back to LEGIT.
		setOrigin(legit ? ErrorOrigin.LEGIT : ErrorOrigin.ALIEN);
		return this;
	}

	private String stackTraceToString(Throwable exception) {
		String stack = null;
		if (exception != null) {
			try {
				Writer writer = new StringWriter();
				PrintWriter printWriter = new PrintWriter(writer);
				exception.printStackTrace(printWriter);

				// After the full top-level trace, each cause in the chain is printed again with
				// its own trace.
				for (Throwable cause = exception.getCause(); cause != null; cause = cause.getCause())
					cause.printStackTrace(printWriter);

				stack = writer.toString();
				printWriter.close();
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when exception is null or when printing failed; such a failure is only printed.
		return stack;
	}

	@Override
	public void appendTo(FlushBatch flush, String nodeId) {
		EventNode exclusiveNode = null;
		if (flush.getNodeCount() > 0) {
			for (EventNode node : flush.getNodes()) {
				// The first node with an equal id wins, so later nodes with the same id are never
				// used.
				if (nodeId.equals(node.getId())) {
					exclusiveNode = node;
					break;
				}
			}
		}
		if (exclusiveNode == null) {
			exclusiveNode = new EventNode();
			exclusiveNode.setId(nodeId);
			flush.addNode(exclusiveNode);
		}
		exclusiveNode.addError(this);
	}
}
