/*
 * Holds one name and one picture for each attribute (strength, knowledge, charm, endurance, energy
 * and creativity), plus a description object. Each setter stores its argument as given, null
 * included, and replaces the earlier value.
 */
package unnamed;

import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl;

/** The user's own names, pictures and descriptions for the six default attributes. */
public final class CustomAttributionText {
    /**
     * The text fields and the picture fields pair up by attribute, so a further attribute needs a
     * field in each of these lines and two setters.
     */
    private String strengthText, knowledgeText, charmText, enduranceText, energyText, creativityText;
    private String strengthPic, knowledgePic, charmPic, endurancePic, energyPic, creativityPic;
    private AttributeServiceImpl.CustomAttributionDesc attributionDesc;

    public void setStrengthText(String text) { strengthText = text; }
    public void setKnowledgeText(String text) { knowledgeText = text; }
    public void setCharmText(String text) { charmText = text; }
    public void setEnduranceText(String text) { enduranceText = text; }
    public void setEnergyText(String text) { energyText = text; }
    public void setCreativityText(String text) { creativityText = text; }
    public void setStrengthPic(String pic) { strengthPic = pic; }
    public void setKnowledgePic(String pic) { knowledgePic = pic; }
    public void setCharmPic(String pic) { charmPic = pic; }
    public void setEndurancePic(String pic) { endurancePic = pic; }
    public void setEnergyPic(String pic) { energyPic = pic; }
    public void setCreativityPic(String pic) { creativityPic = pic; }
    public void setAttributionDesc(AttributeServiceImpl.CustomAttributionDesc desc) { attributionDesc = desc; }
}
