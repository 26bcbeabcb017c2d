/*
 * Drives a USB gamepad over bulk transfers. canClaimDevice decides from the vendor ID and the
 * descriptors of interface 0 whether this driver applies. initialize sends a fixed command, and
 * the whole command must be written. parseInput then decodes each incoming report into button
 * flags and normalized axis values held by the UsbControllerDriver base. Type 0x7 reports also
 * send a reply through sendRumble, so parsing writes to the device as well as reading from it. The
 * connection and outEndpoint fields are inherited, so the base must set them before initialize or
 * parseInput runs.
 */
package com.evvovia.games.binding.input.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import com.evvovia.gamestream.core.utils.GSLog;

import java.nio.ByteBuffer;

public class XboxOneController extends UsbControllerDriver {
    // Supported vendor IDs
    private static final int[] VENDOR_IDS = {
            0x045e,
            0x0738,
            0x0e6f,
            0x0f0d,
            0x1532,
            0x24c6,
    };

    // Interface initialization command
    private static final byte[] INIT_COMMAND = { 0x05, 0x20, 0x00, 0x01, 0x00 };

    public XboxOneController(UsbDevice dev, UsbDeviceConnection usbConn, int id, UsbDriverListener cb)
    {
        super(dev, usbConn, id, cb);
    }

    @Override
    protected boolean initialize() {
        int res;

        // Initialize the interface
        res = connection.bulkTransfer(outEndpoint, INIT_COMMAND, INIT_COMMAND.length, 3000);
        // bulkTransfer returns the number of bytes written, or a negative value on error, after at
        // most 3000 ms. Any result other than the full five bytes makes initialize return false,
        // including a short write.
        if (res != INIT_COMMAND.length) {
            GSLog.warning("Initialization transfer failed: "+res);
            return false;
        }

        return true;
    }

    // Sends a reply that carries the byte received in the report
    private void sendRumble(byte incomingAmount)
    {
        // The received byte goes at index 2 and the other bytes are fixed. The transfer result is
        // not checked, so a failed write does not stop parsing.
        byte[] rumblePayload = new byte[] {
                0x01,
                0x20,
                incomingAmount,
                0x09,
                0x00,
                0x07,
                0x20,
                0x02,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
        };

        connection.bulkTransfer(outEndpoint, rumblePayload, rumblePayload.length, 3000);
    }

    @Override
    protected boolean parseInput(ByteBuffer buffer) {
        // The first byte selects the report layout, and each get advances the buffer's position,
        // so every branch must consume its bytes in exact order.
        byte msgType = buffer.get();

        switch (msgType) {
            case 0x7: // Single-button report
            {
                byte subType = buffer.get();
                // Both branches move past exactly two bytes after the subtype: one read plus one
                // skip, or a two-byte skip. The byte read next is therefore at the same offset
                // either way.
                if (subType == 0x30) {
                    byte incomingAmount = buffer.get();

                    sendRumble(incomingAmount);

                    // Skip over some pad data
                    buffer.position(buffer.position() + 1);
                }
                else {
                    // Skip over some unknown data
                    buffer.position(buffer.position() + 2);
                }

                // Only bit 0 of that byte is passed, so 0x03 yields 1 and 0x02 yields 0.
                setButtonFlag(1024,
                        buffer.get() & 1);

                return true;
            }

            case 0x20: // Standard gamepad report
            {
                // Skip over some unknown data
                buffer.position(buffer.position() + 3);

                // Buttons
                int buttonLo = buffer.get();


                // buffer.get() returns a signed byte that widens to int, so 0x80 becomes -128, but
                // masking with 0x80 still isolates that bit. Bits 0 and 1 of buttonLo are not
                // mapped, while bits 2 through 7 each go to a separate flag.
                setButtonFlag(16,
                        buttonLo & 4);
                setButtonFlag(32,
                        buttonLo & 8);
                setButtonFlag(4096,
                        buttonLo & 0x10);
                setButtonFlag(8192,
                        buttonLo & 0x20);
                setButtonFlag(16384,
                        buttonLo & 0x40);
                setButtonFlag(-32768,
                        buttonLo & 0x80);


                // More buttons
                byte buttonHi = buffer.get();
                // Every bit of buttonHi is mapped to its own flag, though not in the order of the
                // bit positions.
                setButtonFlag(4,
                        buttonHi & 4);

                setButtonFlag(8,
                        buttonHi & 8);

                setButtonFlag(1,
                        buttonHi & 0x1);

                setButtonFlag(2,
                        buttonHi & 0x2);

                setButtonFlag(256,
                        buttonHi & 0x10);

                setButtonFlag(512,
                        buttonHi & 0x20);

                setButtonFlag(64,
                        buttonHi & 0x40);

                setButtonFlag(128,
                        buttonHi & 0x80);


                // Sticks and triggers
                leftTrigger = buffer.getShort() / 1023.0f;
                // Triggers are divided by 1023 and sticks by 32767. For example, a trigger reading
                // of 1023 gives 1.0 and a stick reading of -16384 gives about -0.5. The buffer's
                // own byte order decides how each short is read.
                rightTrigger = buffer.getShort() / 1023.0f;
                leftStickX    =   buffer.getShort() / 32767.0f;
                // The Y axes use bitwise NOT, which equals -v - 1, so the sign flips. A raw 32767
                // gives -32768 / 32767, just past -1.0, and a raw 0 gives about -0.00003.
                leftStickY     =  (~buffer.getShort()) / 32767.0f;
                rightStickX =  buffer.getShort() / 32767.0f;
                rightStickY =  (~buffer.getShort()) / 32767.0f;

                return true;
            }

            default:
                // Unrecognized report types return false, and only the type byte has been
                // consumed.
                return false;
        }
    }

    public static boolean canClaimDevice(UsbDevice device)
    {
        GSLog.info("XboxOneController canClaimDevice device.getDeviceName() = "+device.getDeviceName()+" device.getVendorId() = "+device.getVendorId());
        // A matching vendor ID alone is not enough, since interface 0 must also pass the class,
        // subclass and protocol check below.
        for (int vendorId : VENDOR_IDS) {
            if (device.getVendorId() == vendorId) {
                // Devices with no interfaces are skipped, so getInterface(0) is never called on an
                // empty interface list.
                if (device.getInterfaceCount() < 1) {
                    continue;
                }

                // Only interface 0 is examined, and all three values must match: the
                // vendor-specific class, subclass 71 and protocol 208.
                UsbInterface iface = device.getInterface(0);

                // Ensure that it's a device with the interface class, subclass and protocol we want
                if (iface.getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC &&
                        iface.getInterfaceSubclass() == 71 &&
                        iface.getInterfaceProtocol() == 208) {
                    return true;
                }
            }
        }

        return false;
    }
}
