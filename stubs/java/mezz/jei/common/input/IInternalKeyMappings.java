package mezz.jei.common.input;

/** Stand-in for JEI's key mappings: this stand-in's keys are fixed (left click, right click, ENTER, ESCAPE). */
public interface IInternalKeyMappings {
}
