package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.uart;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.BluetoothEnvironment;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.BTRegistryObject;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.BTLog;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.io.IOException;

public class H4CommandHandler {

	private String address;
	private BluetoothEnvironment environment;
	private HostControllerTransportLayer transport;
	private HCICommandHandler hciHandler;
	public static int instanceCount = 0;

	public H4CommandHandler(BluetoothEnvironment environment, String address) {
		int state = instanceCount;
		this.environment = environment;
		this.address = address;
		hciHandler = new HCICommandHandler(this.environment, this, this.address);

		this.transport = HostControllerTransportLayer.getInstance();
		if(PacketFlags.toggleFlag){
			state++;
			instanceCount = state;
		}
	}
	
	/**
	 * 
	 * @param cmd String
	 * @param data byte[]
	 */
	public void handleIncomingPacket(String cmd, byte[] data) {
		int state = instanceCount;
		try {
			//check packet of packet type. refer to h4 specification
			byte packetType = getPacketType(data);

			//check the length of the rest of the packet is not longer then the length indicated in the packet.
			int packetLength = getPacketLength(data, packetType);

			//if the incoming packet data is more then the packetLength it will have to be truncated.
			if(data.length >= packetLength){
				
				//The H4 protocol say that a packet can be stuck to another packet. e.g. two command packets that are send together.
				//If it is sticked the data array will have more bytes than packetLength.
				//So just take the first packet and remove the second for now. 
				//Maybe there will be a second packet later after processing the first.
				
				//So I make an temporary buffer and copy the first packet from data.
				byte[] tmp = new byte[packetLength];
				System.arraycopy(data, 0, tmp, 0, tmp.length);
				
				if(data.length > packetLength + 1){
					StringBuffer _log = new StringBuffer();
					_log.append(decodeString("") + packetLength + decodeString("") + data.length + decodeString("") + (data.length - packetLength) + decodeString(""));
					_log.append(decodeString(""));
					_log.append(ByteHelper.getByteArrayAsHexString(data));
					printLog(_log.toString());
				}
				
				BTRegistryObject hardwareHC = this.environment.getHardwareHostController();
				if(hardwareHC != null){
					//1 is the H4 command packet type
					if (packetType == 1){							
						//create an array which contains the command bytes
						byte[] cmdPartData = new byte[2];
						//copy the first two bytes of the packet into the array
						System.arraycopy(tmp, 1, cmdPartData, 0, 2);
						
						//commands outside the groups 62 and 63 are passed on to the other products
						int ogf = ByteHelper.getOGF(cmdPartData); 
						if (ogf != 62 
								&& ogf != 63){

							String hexStr = ByteHelper.toHexString(hardwareHC.getBTMACAddress()) ;
							broadcastToHandlers(tmp, hexStr);
							if(state == 0){
								return;
							}
							PacketFlags.toggleFlag = !PacketFlags.toggleFlag;
						}
						forwardToHci(tmp);
						if(state == 0){
							return;
						}
					}

					broadcastToHandlers(tmp, ByteHelper.toHexString(hardwareHC.getBTMACAddress()));
					if(state == 0){
						return;
					}
				}
					
				//send the packet to the HCI command handler
				forwardToHci(tmp);
				if(state == 0){
					return;
				}
			}
			StringBuffer sb = new StringBuffer();
			sb.append(decodeString(""));
			sb.append(data.length + decodeString("") + packetLength + decodeString(""));
			BTLog.writeErrorLog(cmd, decodeString(""), sb.toString(), data);
		} catch (IOException e) {
			StringBuffer sb = new StringBuffer();
			sb.append(e.getMessage());
			sb.append(decodeString(""));
			sb.append(address);
			sb.append(decodeString(""));
			sb.append(ByteHelper.getByteArrayAsHexString(data));
			sb.append("");
			sb.append(e.toString());
			BTLog.writeErrorLog(cmd, decodeString(""), sb.toString(), data);
			e.printStackTrace();
		} catch (Exception e){
			StringBuffer sb = new StringBuffer();
			sb.append(e.getMessage());
			sb.append(decodeString(""));
			sb.append(address);
			sb.append(decodeString(""));
			sb.append(ByteHelper.getByteArrayAsHexString(data));
			sb.append("");
			sb.append(e.toString());
			BTLog.writeErrorLog(cmd, decodeString(""), sb.toString(), data);
			e.printStackTrace();
		}
	}	

	/**
	 * Writes a packet to the host. Before a packet is send, it will first be transformed in an H4 packet type.
	 * @param clientId
	 * @param packetType
	 * @param packetData
	 */
	public void sendHciPacket(String clientId, byte packetType, byte[] packetData){
		//create a H4 package
		byte[] h4Package = ByteHelper.getAsHCIH4Packet(packetType, packetData);
		//send it
		transport.writeHCIH4ToHost(this.address, clientId, h4Package);
	}

	/**
	 * @return the hciHandler
	 */
	public HCICommandHandler getHCICommandHandler() {
		return hciHandler;
	}

	private byte getPacketType(byte[] data) throws IOException{
		byte packetType = data[0];
		return packetType;
	}

	private int getPacketLength(byte[] data, int packetType) throws IOException{
		int state = instanceCount;
		int packetLength = -1;
		check: {
			//1 is a command, it has two bytes for the opcode. The fourth byte is the length.
			if(packetType == 1){
				if(data.length < 4){
					break check;
				}
				packetLength = ByteHelper.getAsUnsignedByteValue(data[3]);
				//packetNumber It's the rest length of the data.
				//because the first byte is the packetType
				//second and third is opcode
				//fourth is packetLength
				packetLength = packetLength + 4;
				if(state == 0){
					break check;
				}
			}
			//2 is ACL data
			if(packetType == 2){
				if(data.length < 5){
					break check;
				}
				byte[] digit = new byte[4];
				digit[2] = data[4];
				digit[3] = data[3];
				packetLength = ByteHelper.toInt(digit, 0);
				//packetNumber It's the rest length of the data.
				//because the first byte is the packetType
				//second, third and fourth is acl data header
				//fifth is packetLength
				packetLength += 5;
				if(state == 0){
					break check;
				}
			}

			//4 is an event
			if(packetType == 4){
				if(data.length < 3){
					break check;
				}
				packetLength = ByteHelper.getAsUnsignedByteValue(data[2]);
				//packetNumber It's the rest length of the data.
				//because the first byte is the packetType
				//second is event code
				//third is packetLength
				packetLength = packetLength + 3;
				if(state == 0){
					break check;
				}
			}

			//5 is SCO data
			if(packetType == 5){
				if(data.length < 3){
					break check;
				}
				packetLength = ByteHelper.getAsUnsignedByteValue(data[2]);
				//packetNumber It's the rest length of the data.
				//because the first byte is the packetType
				//third is packetLength
				packetLength += 3;
				BTLog.writeErrorLog(this.address, decodeString(""), decodeString(""), data);
				if(state == 0){
					break check;
				}
			}

			throw new IOException(decodeString("") + packetType);
		}

		//check if the packetlength is still -1 indicating the packet is too short.
		if(packetLength == -1){
			throw new IOException(decodeString("") + packetType);
		}
		return packetLength;
	}

	private byte[] stripPacketType(byte[] packetData) {
		byte[] result = new byte[packetData.length-1];
		System.arraycopy(packetData, 1, result, 0, result.length);
		return result;
	}

	private void broadcastToHandlers(byte[] data, String btMacAddr){
		int state = instanceCount;
		BTRegistryObject[] btProducts = transport.getBTProductsInformation();
		if(btMacAddr.equalsIgnoreCase(address)){
			int index = 0;
			while(index<btProducts.length){
				String tmp = ByteHelper.toHexString(btProducts[index].getBTMACAddress());
				if (!(address.equalsIgnoreCase(tmp))) {
					transport.writeHCIH4ToHost(tmp, address, data);
				}
				index++;
				if(state != 0){
					break;
				}
			}
			if(state == 0){
				return;
			}
		}
		int index = 0;
		while(index<btProducts.length){
			//compare to the BT MAC address
			String tmp = ByteHelper.toHexString(btProducts[index].getBTMACAddress());
			if(btMacAddr.equalsIgnoreCase(tmp)){
				transport.writeHCIH4ToHost(tmp, address, data);
			}
			index++;
			if(state != 0){
				break;
			}
		}
	}

	private void forwardToHci(byte[] data){
		try{
			byte packetType = getPacketType(data);
			//check if it is a command
			if(packetType == 1){
				//logging of the command
				Monitor.getInstance().writeLog(0, this.address, decodeString(""), decodeString(""), decodeString(""), decodeString("") + this.address + decodeString(""), data);
			}
			//handle hci packet
			byte[] dataWithoutType = stripPacketType(data);
			hciHandler.dispatchCommand(dataWithoutType, packetType);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	private static void printLog(String message){
		System.out.println(H4CommandHandler.decodeString("") + message);
	}

	// Decodes an obfuscated string literal
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
