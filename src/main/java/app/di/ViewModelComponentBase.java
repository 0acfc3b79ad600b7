package app.di;

import lifecycle.ViewModelMaps;

import generated.GeneratedComponent;

import components.ViewModelComponent;

/**
 * View-model component contract: it supplies the view-model map to the factories.
 */
public abstract class ViewModelComponentBase implements ViewModelComponent, ViewModelMaps.ViewModelComponentBuilderEntryPoint, GeneratedComponent {
}
