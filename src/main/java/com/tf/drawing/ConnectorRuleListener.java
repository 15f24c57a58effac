package com.tf.drawing;

/**
 * Told when a connector rule is added (oldRule null), replaced or removed (newRule null).
 */
public interface ConnectorRuleListener {

    void onRuleChanged(Rule oldRule, Rule newRule);
}
