package com.tf.drawing;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.Serializable;

/**
 * The base class of drawing rules.
 */
public class Rule implements Serializable {

	private static final long serialVersionUID = -2105742758138346016L;

	/**
	 * The identifier of the rule.
	 */
	public int ruleID;

	/**
     * Creates an empty instance of this rule.
     * 
     * @return a empty instance of this rule.
     */
	public Rule createEmpty() {
		// newInstance needs an accessible no-argument constructor on the runtime class, and Rule
		// declares only Rule(int). When no such constructor exists, the public (int) constructor
		// is used with this rule's ruleID; if that fails too, the exception is logged and null is
		// returned.
		Rule rule = null;
		try {
			rule = (Rule) this.getClass().newInstance();
		} catch (InstantiationException e) {
			try {
				rule = this.getClass().getConstructor(int.class).newInstance(ruleID);
			} catch (Exception e2) {
				TFLog.warn(Category.DRAWING, e2.getMessage(), e2);
			}
		} catch (Exception e) {
			TFLog.warn(Category.DRAWING, e.getMessage(), e);
		}
		return rule;
	}

	public void copyFrom(Rule src) {
		this.ruleID = src.ruleID;
	}

	/**
	 * Creates and initializes a new instance with the specified ruleID.
	 */
	public Rule(int ruleID) {
		this.ruleID = ruleID;
	}

	/**
     * Determins whether the given rule is same as this rule.
     * 
     * @param o
     *            the rule to be compared with this rule.
     * 
     * @return whether the given rule is same as this rule.
     */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		if (o instanceof Rule) {
			Rule oRule = (Rule) o;
			// hashCode is derived from ruleID alone, so two rules of the same class are equal when
			// their ruleIDs match. ConnectorRule's connector and shape fields are not compared.
			if (this.hashCode() != oRule.hashCode()) {
				return false;
			}
		}

		return true;
	}

	/**
     * Returns the hash value of this rule, derived from its ruleID.
     */
	@Override
	public int hashCode() {
		return Integer.valueOf(ruleID).hashCode();
	}

	/**
	 * The rules which is needed for connecting a connector with shapes.
	 */
	public static class ConnectorRule extends Rule {
		@Override
		public final Rule createEmpty() {
			// The result is not blank: copyFrom replaces the -1 with this rule's ruleID and copies
			// every connection field.
			ConnectorRule cRule = new ConnectorRule(-1);
			cRule.copyFrom(this);
			return cRule;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("<Rule ");
			sb.append("id=");
			sb.append(ruleID);
			sb.append(" connector= ");
			sb.append(connectorID);
			sb.append(" shapeA=");
			sb.append(shapeIDA);
			sb.append(" connectionSiteA=");
			sb.append(connectionSiteIDA);
			sb.append(" shapeB=");
			sb.append(shapeIDB);
			sb.append(" connectionSiteB=");
			sb.append(connectionSiteIDB);
			sb.append(">");
			return sb.toString();
		}

		@Override
		public final void copyFrom(Rule src) {
			super.copyFrom(src);
			// From a plain Rule only ruleID is copied; the connector fields keep their current
			// values.
			if (src instanceof ConnectorRule) {
				ConnectorRule cSrc = (ConnectorRule) src;
				connectorID = cSrc.connectorID;
				connectionSiteIDA = cSrc.connectionSiteIDA;
				connectionSiteIDB = cSrc.connectionSiteIDB;
				shapeIDA = cSrc.shapeIDA;
				shapeIDB = cSrc.shapeIDB;
			}
		}

		/**
         * Creates a new instance with specified rule ID.
         */
		public ConnectorRule(int ruleID) {
			super(ruleID);
		}

		/**
		 * The identifier of the connector.
		 */
		public long connectorID;

		/**
		 * The identifier of the first shape.
		 */
		public long shapeIDA = 0;

		/**
		 * The identifier of the second shape.
		 */
		public long shapeIDB = 0;

		/**
		 * The connection point ID of the first shape that will be linked with
		 * the connector.
		 */
		public int connectionSiteIDA = -1;

		/**
		 * The connection point ID of the second shape that will be linked with
		 * the connector.
		 */
		public int connectionSiteIDB = -1;
	}
}
