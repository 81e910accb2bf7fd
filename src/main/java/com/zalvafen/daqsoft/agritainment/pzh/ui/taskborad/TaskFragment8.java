package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

/**
 * The board form's last page, logo, music and submit (M9): TaskFragmentTJ8.
 */
public class TaskFragment8 extends TaskFragmentTJ8 {
}
