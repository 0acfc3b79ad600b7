package com.pelnelio.scm.application.baseview;

/** A host (activity or parent fragment) that holds the data its stepper's step fragments share. */
public interface StepperCommunicationListener {
    Object getStepperData();
}
