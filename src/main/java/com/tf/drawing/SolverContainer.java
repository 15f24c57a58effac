package com.tf.drawing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The connector rules of a drawing: each rule ties a connector's ends to connection sites of
 * other shapes. Listeners hear of every rule added.
 */
public class SolverContainer implements Serializable {

    /** Created by the first listener that registers. */
    public transient List<ConnectorRuleListener> ruleListeners;

    private final List<Rule> rules = new ArrayList<Rule>();

    private int lastRuleID;

    public void addRule(Rule rule) {
        rules.add(rule);
        if (rule.ruleID > lastRuleID) {
            lastRuleID = rule.ruleID;
        }
        if (ruleListeners != null) {
            for (ConnectorRuleListener listener : new ArrayList<ConnectorRuleListener>(ruleListeners)) {
                listener.onRuleChanged(null, rule);
            }
        }
    }

    public Rule[] getRules() {
        return rules.toArray(new Rule[0]);
    }

    /** Reserves and returns the next free rule id. */
    public int incrementRuleID() {
        return ++lastRuleID;
    }
}
