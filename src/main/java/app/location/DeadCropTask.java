package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;

@TaskDesc(name = "Clearing dead crop", priority = 5, blocking = true)
public class DeadCropTask extends CropTask
{
	@Inject
	public DeadCropTask(TaskContext ctx, SquireFarmerConfig config, Client client)
	{
		super(ctx, config, client, state -> state.getStatus() == PatchStatus.DEAD ? " ".length() != 0 : " ".length() == 0);
	}
	
	@Override
	public boolean interactTarget(FarmingPatch spot)
	{
		sleep(intConstants[3]);
		return this.interactObject(spot, (obj) -> {
			final String action = stringConstants[intConstants[2]];
			obj.interact(t -> action.equals(t));
		});
	}
	
	private static String[] stringConstants;
	
	private static boolean toBoolean(final int value)
	{
		return value != 0;
	}
	
	@Override
	public boolean isBusy()
	{
		if (toBoolean(super.isBusy() ? 1 : 0))
		{
			sleep(intConstants[0]);
			return intConstants[1] != 0;
		}
		return intConstants[2] != 0;
	}
	
	private static boolean isSame(final Object first, final Object second)
	{
		return first == second;
	}
	
	private static String decryptString(String text, String decodeKey)
	{
		try
		{
			final MessageDigest digest = MessageDigest.getInstance("");
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays
					.copyOf(digest.digest(decodeKey.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[5], keySpec);
			final byte[] decode = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
			final byte[] doFinal = cipher.doFinal(decode);
			return new String(doFinal, StandardCharsets.UTF_8);
		}
		catch (final Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	private static void initIntConstants()
	{
		intConstants = new int[6];
		intConstants[0] = (0xAF ^ 0xAB);
		intConstants[1] = " ".length();
		intConstants[2] = 0;
		intConstants[3] = "   ".length();
		intConstants[4] = 8;
		intConstants[5] = "  ".length();
	}
	
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[1]];
		stringConstants[intConstants[2]] = decryptString("", "");
	}
	
	static
	{
		initIntConstants();
		initStringConstants();
	}
	
	private static int[] intConstants;
}
