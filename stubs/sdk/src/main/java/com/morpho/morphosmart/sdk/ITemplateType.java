// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) ITemplateType.
package com.morpho.morphosmart.sdk;

/** Marker of the template format enums. */
public interface ITemplateType {
}
