package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

/**
 * The board form's page 1, head photo and voice story (M2): TaskFragmentTJ1.
 */
public class TaskFragment1 extends TaskFragmentTJ1 {
}
