package com.zalvafen.daqsoft.agritainment.pzh.entity;

/**
 * A label chip: the same id, name and selection flag as the other chips.
 */
public class LabelEntity extends SuitTableEntity {
}
