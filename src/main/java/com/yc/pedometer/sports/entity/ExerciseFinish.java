package com.yc.pedometer.sports.entity;

/**
 * EventBus event: an exercise has been stored.
 */
public class ExerciseFinish {
}
