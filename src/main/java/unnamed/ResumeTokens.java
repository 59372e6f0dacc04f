/*
 * Holds one shared Tag2 constant labeled RESUME_TOKEN.
 */
package unnamed;

public final class ResumeTokens {

   public static final Tag2 RESUME_TOKEN = new Tag2("RESUME_TOKEN");
}
